/*
 * Runs an insert, a keyed select and a selectAll through a tk.mybatis configuration on an
 * in-memory H2 table. The rule encrypts by prefixing "x-" and decrypts by dropping two characters.
 */
package top.bellavel.encrypt.tkmybatis.interceptor;

import java.sql.DriverManager;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.defaults.DefaultSqlSessionFactory;
import org.junit.Assert;
import org.junit.Test;
import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.session.Configuration;

import top.bellavel.encrypt.tkmybatis.annotation.CryptoClass;
import top.bellavel.encrypt.tkmybatis.annotation.CryptoKey;
import top.bellavel.encrypt.tkmybatis.annotation.CryptoString;
import top.bellavel.encrypt.tkmybatis.enums.CryptoMode;
import top.bellavel.encrypt.tkmybatis.rule.ICryptoRule;

public class CryptoInterceptorTest {

  @CryptoClass
  static class Base {
    @CryptoString
    String name;
  }

  /**
   * Has no CryptoClass of its own, yet the assertions expect its fields to be processed along with
   * those of Base.
   */
  static class Person extends Base {
    @CryptoString(mode = CryptoMode.ENCRYPT)
    String phone;
    @CryptoClass
    Person parent;
  }

  interface PersonMapper extends Mapper<Person> {
    @CryptoKey(key = "name")
    @Select("select name \"name\", name from person where name = #{name}")
    Map<String, Object> find(@Param("name") final String name);
  }

  @Test
  public void cryptsEntitiesAndKeys() throws Exception {
    Configuration configuration = new Configuration();
    configuration.addInterceptor(new CryptoInterceptor(new ICryptoRule() {
      public String encrypt(final String plaintext) {
        return "x-" + plaintext;
      }

      public String decrypt(final String ciphertext) {
        return ciphertext.substring(2);
      }
    }));
    configuration.addMapper(PersonMapper.class);
    PersonMapper mapper = new DefaultSqlSessionFactory(configuration).openSession(DriverManager.getConnection(
        "jdbc:h2:mem:;INIT=create table person(name varchar, phone varchar)")).getMapper(PersonMapper.class);
    Person person = new Person();
    person.name = "a";
    person.phone = "p";
    person.parent = new Person();
    person.parent.name = "b";
    mapper.insert(person);
    Map<String, Object> row = mapper.find("a");
    Person read = mapper.selectAll().get(0);
    // parent.name stays encrypted after the insert, and phone, marked ENCRYPT only, is read back
    // as "x-p".
    Assert.assertArrayEquals(new Object[] {"x-b", "a", "x-a", "a", "x-p"},
        new Object[] {person.parent.name, row.get("name"), row.get("NAME"), read.name, read.phone});
  }
}
